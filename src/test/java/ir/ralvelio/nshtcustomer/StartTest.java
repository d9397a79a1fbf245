package ir.ralvelio.nshtcustomer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;


import ir.ralvelio.nshtcustomer.models.MyTypes;
import ir.ralvelio.nshtcustomer.net.AppSavedData;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void splashConnectsThenOpensLogin() throws Exception {
        splash activity = startSplash();
        assertEquals(login.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashOpensMainWhenCertified() throws Exception {
        AppSavedData.getInstance(app).save(MyTypes.ShPrTypes.CUSTOMERCERTIFIED, "TRUE");
        splash activity = startSplash();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

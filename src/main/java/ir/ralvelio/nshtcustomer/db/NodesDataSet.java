/*
 * Wraps one writable SQLite handle obtained through DataBaseHelper and exposes operations on
 * settings, devices, models, IR-style command lookups and sensor readings. The constructor must
 * run first. It creates and opens the database, then seeds missing appSettings rows through
 * insertStatus and adds missing columns through insertColumn2Table, so later calls can rely on
 * those rows and columns existing. Every other method works on the shared db field. Most writes
 * splice integer values straight into the SQL text and bind string values as parameters. Callers
 * release the handle with closeDB.
 */
package ir.ralvelio.nshtcustomer.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import ir.ralvelio.nshtcustomer.models.NameWithIDID;
import ir.ralvelio.nshtcustomer.utility.Shamsi;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NodesDataSet {

    Context _cntxt;
    /**
     * Assigned only in the constructor; if all five getWritableDatabase attempts throw, it stays
     * null and every method but closeDB will throw NullPointerException.
     */
    SQLiteDatabase db;
    String LogTitle = "NodesDataSet";

    public NodesDataSet(Context context) {

        _cntxt = context;
        DataBaseHelper myDbHelper = new DataBaseHelper(context);
        // Each step is tried up to 5 times; setting i = 10 ends the loop on success.
        for (int i = 0; i < 5; i++) {
            try {
                myDbHelper.createDataBase();
                i = 10;
            } catch (IOException ioe) {
                Log.d("DB ERROR", "Unable to create database  " + ioe.getMessage());
            }
        }
        // The loops are independent, so opening is still attempted after every create attempt has
        // failed.
        for (int i = 0; i < 5; i++) {
            try {
                myDbHelper.openDataBase();
                i = 10;
            } catch (SQLException sqle) {
                Log.d("DB ERROR", "Unable to open database  " + sqle.getMessage());
            }
        }
        for (int i = 0; i < 5; i++) {
            try {
                db = myDbHelper.getWritableDatabase();
                i = 10;
            } catch (SQLException sqle) {
                Log.d("DB ERROR", "Unable to getReadableDatabase  " + sqle.getMessage());
            }
        }

        // insertStatus adds a row only when no row with that name exists, so these values act as
        // first-run defaults and never overwrite values saved later; the last argument goes into
        // the fourth appSettings column.
        insertStatus("verified9", "", 0, 0);
        insertStatus("userstatus", "", 0, 1);
        insertStatus("userdate", "", 0, 1);
        insertStatus("season", "", 0, 1);

        insertStatus("ip1", "", 192, 1);
        insertStatus("ip2", "", 168, 1);
        insertStatus("ip3", "", 1, 1);

        insertStatus("server", "www.service.example", 1, 1);
        insertStatus("deviceCode", "", 1, 1);
        insertStatus("serverIP", "backend.example/n2.php", 1, 1);

        insertColumn2Table("devices", "secureCode", "TEXT", "''");
        insertColumn2Table("Models", "serverID", "INTEGER", "0");
        insertColumn2Table("devices", "lastState", "INTEGER", "1");
        insertColumn2Table("devices", "mode", "INTEGER", "0");
        insertColumn2Table("devices", "lastFan", "INTEGER", "-1");
        insertColumn2Table("devices", "lastTemp", "INTEGER", "-1");
        insertColumn2Table("devices", "lastSwing", "INTEGER", "-1");
        insertColumn2Table("devices", "monitorChildID", "INTEGER", "-1");
        insertColumn2Table("devices", "fanAlarmStatus", "INTEGER", "0");
        insertColumn2Table("devices", "fanWait", "INTEGER", "0");
        insertColumn2Table("devices", "cmprsrAlarmStatus", "INTEGER", "0");
        insertColumn2Table("devices", "cmprsrWait", "INTEGER", "0");
        // SQLite maps a declared type of STRING to NUMERIC affinity, so a value that looks like a
        // number is stored as a number.
        insertColumn2Table("devices", "simNumber", "STRING", "0");
        insertColumn2Table("devices", "simPass", "STRING", "0");
        insertColumn2Table("devices", "simUsers", "STRING", "0");
        insertColumn2Table("devices", "upAlarm", "INTEGER", "40");
        insertColumn2Table("devices", "lowAlarm", "INTEGER", "14");
        insertColumn2Table("devices", "maxAlarms", "INTEGER", "2");

        // DOUBLE maps to REAL affinity in SQLite.
        insertColumn2Table("tempHumid", "tempOut", "DOUBLE", "-1");
        insertColumn2Table("tempHumid", "tempSplitt", "DOUBLE", "-1");
        insertColumn2Table("tempHumid", "current", "DOUBLE", "-1");
        insertColumn2Table("tempHumid", "fan", "INTEGER", "-1");
        insertColumn2Table("tempHumid", "compressor", "INTEGER", "-1");
        insertColumn2Table("tempHumid", "Acked", "INTEGER", "0");

        insertStatus("diffWIFI", "", 1, 1);

        insertStatus("upTemp", "", 40, 0);
        insertStatus("downTemp", "", 10, 0);
    }


    /**
     * Runs one UPDATE per id and logs any exception, so one failing id does not stop the rest; an
     * empty list does nothing.
     */
    public void UpdateOutBufferAcked(List<Integer> idLb) {
        for (int i = 0; i < idLb.size(); i++) {
            Log.d(LogTitle,"UpdateOutBufferAcked");
            try {
                db.execSQL("update tempHumid set Acked=1 where id=" + String.valueOf(idLb.get(i)));
            } catch (Exception e) {
                Log.d(LogTitle,e.getMessage());
            }

        }
    }
    public void InsertColumn(String TableName, String NewColumnName, String NewColumnType, String def) {
        // def goes into the SQL unquoted, so a text default has to carry its own quotes, as in
        // "''"; existing rows take the default value.
        db.execSQL("ALTER TABLE " + TableName + " ADD COLUMN " + NewColumnName + " " + NewColumnType + " DEFAULT (" + def + ");");
    }

    public boolean isFieldExist(String tableName, String fieldName) {
        boolean isExist = false;
        Cursor c = null;
        String strSQL = "PRAGMA table_info(" + tableName + ")";
        c = db.rawQuery(strSQL, null);
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                Log.d(LogTitle,"reading isFieldExist");

                // String.equals makes this match case-sensitive.
                if (c.getString(1).equals(fieldName)) {
                    isExist = true;
                }
            }
        }
        c.close();
        return isExist;
    }

    private void insertColumn2Table(String tableName, String colName, String type, String def) {
        if (!isFieldExist(tableName, colName)) {
            InsertColumn(tableName, colName, type, def);
        }
    }


    public void closeDB() {
        if (db != null)
            db.close();
    }


    /**
     * appSettings row names; the ip values match the names seeded in the constructor.
     */
    String WifiSSIDTAG = "wifiSSID";
    String WifiPassTAG = "wifiPass";
    String WifiIP1 = "ip1";
    String WifiIP2 = "ip2";
    String WifiIP3 = "ip3";

    /**
     * Reads columns by position: index 1 is the text value, with null replaced by a single space,
     * index 2 the integer value, and index 3 the fourth column. Returns null when no row has this
     * name. If several rows match, the last one read wins.
     */
    public NameWithIDID readStatus(String name) {
        NameWithIDID n2id = null;

        Log.d(LogTitle,"Try readStatus " + name);
        Cursor c = null;
        String strSQL = "SELECT * FROM appSettings where name=?";
        c = db.rawQuery(strSQL, new String[]{String.valueOf(name)});
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                Log.d(LogTitle,"reading readStatus");

                n2id = new NameWithIDID(c.getInt(2), c.getString(1) == null ? " " : c.getString(1), c.getInt(3));
            }
        }
        c.close();
        return n2id;

    }

    /**
     * Takes number from the last row of tableSel; an empty table or a stored 0 both give 1.
     */
    public int getSelTable() {

        int j = 1;

        Cursor c = null;
        String strSQL = "SELECT number FROM tableSel ";
        c = db.rawQuery(strSQL, null);
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                Log.d(LogTitle,"getSelTable");

                j = c.getInt(0);
            }
        }
        c.close();
        if (j == 0) {
            j = 1;
        }
        return j;
    }

    /**
     * Only updates an existing row, so a name never passed to insertStatus is silently left
     * absent.
     */
    public void setStatus(String name, String nameVal, int idVal) {
        db.execSQL("update appSettings set valueString=?,valueInt=" + idVal + "  where name=?", new Object[]{nameVal, name});
        Log.d(LogTitle,"setStatus " + nameVal + " " + idVal);
    }

    public void insertStatus(String name, String nameVal, int idVal, int ShowInSettingPage) {
        Cursor c = null;
        String strSQL = "SELECT * FROM appSettings where name=?";
        c = db.rawQuery(strSQL, new String[]{String.valueOf(name)});

        boolean exists = false;
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                Log.d(LogTitle,"reading readStatus");
                exists = true;
            }
        }
        c.close();
        if (!exists) {
            // Positional VALUES relies on appSettings having exactly four columns in the order
            // name, text value, integer value, flag.
            db.execSQL("Insert into appSettings values(?,?," + idVal + "," + ShowInSettingPage + ")  ", new Object[]{name, nameVal});
            Log.d(LogTitle,"insertStatus " + nameVal + " " + idVal);
        }

    }

    public void setActive(String name, int idVal) {
        // Same update-only rule as setStatus; only the active column changes.
        db.execSQL("update appSettings set active=" + idVal + "  where name=?", new Object[]{name});
        Log.d(LogTitle,"setActive");
    }

    public void InsertMessage(String msg) {

        // Produces zero-padded fields in 24-hour time joined by an underscore, in the default time
        // zone of Calendar.getInstance.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd_HH:mm:ss");
        Calendar c = Calendar.getInstance();
        String timeNow = sdf.format(c.getTime());

        db.execSQL("insert into messages (message,time) values(?,?)", new Object[]{msg, timeNow});

    }

    public int getLastTempHumidid(int devID) {

        int j = -1;
        Log.d(LogTitle,"reading readLastTempHumid");

        Cursor c = null;
        // max() over no matching rows still returns one row holding NULL, so the -1 start value is
        // replaced by whatever getInt yields for NULL; SQLite matches the table name temphumid
        // without regard to case.
        String strSQL = "select max(id) from temphumid where dev_id=" + devID;
        c = db.rawQuery(strSQL, null);
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                j = c.getInt(0);
            }
        }
        c.close();
        return j;
    }


    public void UpdateDeviceProgram(int ID, String Program) {

        Log.d(LogTitle,"UpdateDevice");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd_HH:mm:ss");
        Calendar c = Calendar.getInstance();
        String timeNow = sdf.format(c.getTime());

        // The stored update time joins the Shamsi date string, seven spaces and the Gregorian
        // timestamp.
        timeNow = Shamsi.get2dayDate() + "       " + timeNow;

        db.execSQL("update devices set program=?,PrgUpdTime=? where id=" + ID, new Object[]{Program, timeNow});

    }


    public void UpdateDeviceStatus(int ID, int Status) {

        // Affects only the row whose id equals ID; an unknown ID changes nothing. The
        // single-column updates below follow the same rule.
        db.execSQL("update devices set lastState=" + Status + " where id=" + ID);
        Log.d("devStatus", "" + Status);
    }

    public void UpdateDeviceFan(int ID, int Status) {

        db.execSQL("update devices set lastFan=" + Status + " where id=" + ID);
        Log.d("lastFan", "" + Status);
    }

    public void UpdateDeviceAlarm(int ID, int FanAlarmStatus, int FanWait, int CmprsrAlarmStatus, int CmprsrWait, String SimNumber, String SimPass, String SimUser, int Alarms) {


        // Integer fields are concatenated, while the three SIM strings are bound in the order of
        // the placeholders: simNumber, simPass, simUsers.
        db.execSQL("update devices set " +
                "fanAlarmStatus"+ "="+ FanAlarmStatus + ", "+
                "fanWait"+ "=" + FanWait + ", "+
                "cmprsrAlarmStatus"+ "=" + CmprsrAlarmStatus + ", "+
                "cmprsrWait"+ "=" +  CmprsrWait + ", "+
                "simNumber"+ "=?, "+
                "simPass"+ "=?, "+
                "simUsers"+ "=?, "+
                "maxAlarms"+ "=" +  Alarms + " where id=" + ID,
                new Object[]{SimNumber, SimPass, SimUser});

        Log.d("UpdateDeviceAlarm", FanAlarmStatus + " " + FanWait + " " + CmprsrAlarmStatus + " " + CmprsrWait);
    }

    public void UpdateDeviceTemp(int ID, int Temp) {

        db.execSQL("update devices set lastTemp=" + Temp + " where id=" + ID);
        Log.d("lastTemp", "" + Temp);
    }

    public void UpdateDeviceSamonAlarm(int ID, int Up, int Low) {
        // Overwrites the thresholds that the constructor defaults to 40 and 14 when it adds these
        // columns.
        db.execSQL("update devices set "
                +"upAlarm"+ "=" + Up + ", "
                + "lowAlarm"+"=" + Low + " where id=" + ID);
        Log.d("lowAlarm", "" + Low);
        Log.d("upAlarm", "" + Up);
    }

    public void UpdateDeviceSwing(int ID, int Status) {

        db.execSQL("update devices set lastSwing=" + Status + " where id=" + ID);
        Log.d("lastSwing", "" + Status);
    }

    public void UpdateDeviceMonitorChildId(int ID, int monitorChildId) {

        db.execSQL("update devices set monitorChildID=" + monitorChildId + " where id=" + ID);
        Log.d("monitorChildID", "" + monitorChildId);
    }

    public ArrayList<String> getDistinctFieldsinCommands(int ModelID, String FieldName) {
        ArrayList<String> fields = new ArrayList<String>();
        Log.d(LogTitle,"reading getTemps");
        Cursor c = null;
        // FieldName is spliced in as a column name, so it must name a column of commands; the
        // values come back as strings, and the list is empty when the model has no commands.
        String strSQL = "SELECT distinct " + FieldName + " FROM commands where modelid= " + ModelID;
        c = db.rawQuery(strSQL, null);
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                fields.add(c.getString(0));
            }
        }
        c.close();
        return fields;
    }


    public String GetCommand(int Modelid, String Temp, String Fan, String Swing, int Off, int Summer) {
        String Result = "";
        Log.d(LogTitle,"reading getTemps");
        Cursor c = null;
        String strSQL = "";
        String[] args = null;
        // With Off == 0 the lookup matches the bound Temp, Fan and Swing strings, e.g.
        // GetCommand(3,"24","2","1",0,1) queries modelid=3, Temp=24, Fan=2, Swing=1, summer=1. Any
        // other Off value ignores those three and matches on Off and summer, and args stays null
        // because that query has no placeholders.
        if (Off == 0) {
            strSQL = "SELECT command FROM commands where modelid= " + Modelid + " and Temp=? and Fan=? and Swing=? and summer=" + Summer;
            args = new String[]{String.valueOf(Temp), String.valueOf(Fan), String.valueOf(Swing)};
        } else {
            strSQL = "SELECT command FROM commands where modelid= " + Modelid + " and Off=" + Off + " and summer=" + Summer;

        }

        c = db.rawQuery(strSQL, args);
        Log.d(LogTitle,strSQL);
        // With several matches the last row read is returned; with none, the empty string.
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                Result = c.getString(0);
            }
        }
        c.close();
        return Result;
    }




    public void InsertDevice(int ip, String pass, String name1, String model, int modelid, int ismaini, int fatherid, int relay, String secureCode) {

        Log.d(LogTitle,"InsertDevice");
        // program and PrgUpdTime start as empty strings; pass, name1, model and secureCode are
        // bound in that order to the four placeholders.
        db.execSQL("insert into devices (ip,pass,name,model,modelID,ismain,fatherid,program,PrgUpdTime,Relay,secureCode) values(" + ip + ",?,?,?," + modelid + "," + ismaini + "," + fatherid + ",'',''," + relay + ",?)", new Object[]{pass, name1, model, secureCode});
    }

    public void InsertModel(String modelName, int serverID) {

        Log.d(LogTitle,"InsertModel");
        db.execSQL("insert into Models (Model,serverID) values(?," + serverID + ")", new Object[]{modelName});
    }

    public void DeleteModel(int serverID) {

        Log.d(LogTitle,"DeleteModel");
        // Rows are matched by serverID, the value passed to InsertModel, not by the local row id.
        db.execSQL("delete from Models where serverID=" + serverID);
    }

    public void DeleteCommands(int modelID) {

        Log.d(LogTitle,"DeleteCommands");
        // Removes every command row for the model.
        db.execSQL("delete from commands where ModelID=" + modelID);
    }

    public void UpdateDevice(int id, int ip, String pass, String name1, String model, int modelid, int ismaini, int fatherid, int relay, String secureCode, int lastState, int Mode) {

        Log.d(LogTitle,"UpdateDevice");
        // Rewrites the identity, relay, secureCode, lastState and mode columns together, leaving
        // program and the last fan, temperature, swing and alarm columns untouched.
        db.execSQL("update devices set ip=" + ip + ",pass=?,name=?,model=?,modelID=" + modelid + ",ismain=" + ismaini + ",fatherid=" + fatherid + ",Relay=" + relay + " ,secureCode=? ,lastState=" + lastState + " ,mode=" + Mode + " where id=" + id, new Object[]{pass, name1, model, secureCode});

    }

    public void removeDevice(int id) {

        Log.d(LogTitle,"removeDevice");
        db.execSQL("delete from devices  where id=" + id);

    }

    ArrayList<Integer> WeHaveTheseChildren;



    public void ExecuteCommand(String Sql) {

        Log.d(LogTitle,"execSql");
        // Android's execSQL runs a single statement that returns no data.
        db.execSQL(Sql);


    }

}

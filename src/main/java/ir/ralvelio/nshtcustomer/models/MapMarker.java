/*
 * Map marker settings. Lombok adds getters and a builder, and the fields stay public as well.
 */
package ir.ralvelio.nshtcustomer.models;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

@Getter
@SuperBuilder
public class MapMarker {
    public String _title;
    public int _iconRId;
    public String _sourceId;
    public String _layerId;
    public String _imageId;
    public int _orderNumber;
}

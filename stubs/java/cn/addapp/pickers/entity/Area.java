// Stand-in for the address picker library's area entities (cn.addapp.pickers.entity, not served by any registry):
// the id and name common to Province, City and County; a picker column shows the name.
package cn.addapp.pickers.entity;

import com.bigkoo.pickerview.model.IPickerViewData;

public abstract class Area implements IPickerViewData {
    private String areaId;
    private String areaName;

    public Area() {
    }

    public Area(String areaId, String areaName) {
        this.areaId = areaId;
        this.areaName = areaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    @Override
    public String getPickerViewText() {
        return areaName;
    }

    @Override
    public String toString() {
        return areaName;
    }
}

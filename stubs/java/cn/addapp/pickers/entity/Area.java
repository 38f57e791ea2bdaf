// Stand-in for the address picker library's area entities (cn.addapp.pickers.entity, not served by any registry):
// the name common to Province, City and County (read from the area data by the JSON parser).
package cn.addapp.pickers.entity;

public abstract class Area {
    private String areaName;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}

// Stand-in for cn.addapp.pickers.entity.County (not served by any registry): a county or district.
package cn.addapp.pickers.entity;

public class County extends Area {
}

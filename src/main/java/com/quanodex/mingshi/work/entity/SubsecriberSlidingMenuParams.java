/*
 * Records the selected positions in three menu option lists plus the chosen genjinren code and its
 * name, and copies them with clone.
 */
package com.quanodex.mingshi.work.entity;

public class SubsecriberSlidingMenuParams implements Cloneable{
    /**
     * The three positions are ints, so a default-constructed object selects index 0 in each list.
     */
    private int res_pos;  //渠道选择位置
    private int lel_pos;  // 等级选择位置
    private int status_pos; // 状态选中位置
    private String genjinren; // 选中跟进人编码
    private String genjinrenName; //选中跟进人名字

    public SubsecriberSlidingMenuParams() {
    }

    /**
     * Sets the three positions and genjinren but leaves genjinrenName null; call setGenjinrenName
     * when a name must be shown.
     */
    public SubsecriberSlidingMenuParams(int res_pos, int lel_pos, int status_pos, String genjinren) {
        this.res_pos = res_pos;
        this.lel_pos = lel_pos;
        this.status_pos = status_pos;
        this.genjinren = genjinren;
    }

    public int getRes_pos() {
        return res_pos;
    }

    public void setRes_pos(int res_pos) {
        this.res_pos = res_pos;
    }

    public int getLel_pos() {
        return lel_pos;
    }

    public void setLel_pos(int lel_pos) {
        this.lel_pos = lel_pos;
    }

    public int getStatus_pos() {
        return status_pos;
    }

    public void setStatus_pos(int status_pos) {
        this.status_pos = status_pos;
    }

    public String getGenjinren() {
        return genjinren;
    }

    public void setGenjinren(String genjinren) {
        this.genjinren = genjinren;
    }

    public String getGenjinrenName() {
        return genjinrenName;
    }

    public void setGenjinrenName(String genjinrenName) {
        this.genjinrenName = genjinrenName;
    }

    /**
     * Shallow copy returned as Object, so callers cast it; with only String and int fields the
     * copy is independent of the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}

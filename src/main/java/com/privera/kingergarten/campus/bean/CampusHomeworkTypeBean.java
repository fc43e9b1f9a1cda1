package com.privera.kingergarten.campus.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A homework subject. The list also carries a placeholder with id -2, the "add a subject" entry.
 * itemType 0 shows it as a tab of the folded bar, 1 as a cell of the unfolded grid.
 */
public class CampusHomeworkTypeBean implements MultiItemEntity {
    private String name;
    private int id;
    private boolean choose;
    private String createTime;
    private int schoolId;
    private boolean deleted;
    private int itemType;

    public CampusHomeworkTypeBean(String name, int id, boolean choose, String createTime, int schoolId, boolean deleted, int itemType) {
        this.name = name;
        this.id = id;
        this.choose = choose;
        this.createTime = createTime;
        this.schoolId = schoolId;
        this.deleted = deleted;
        this.itemType = itemType;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public boolean getChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}

/*
 * Same three fields as NJList: treeId, treeLen and treeName start at 0, 0 and empty, and treeLen
 * is never computed from treeName here.
 */
package com.beltavia.maplocation.bean;

public class TreeList {
    private int treeId = 0;
    private int treeLen = 0;
    private String treeName = "";


    public int getTreeId() {
        return treeId;
    }

    public void setTreeId(int treeId) {
        this.treeId = treeId;
    }

    public int getTreeLen() {
        return treeLen;
    }

    public void setTreeLen(int treeLen) {
        this.treeLen = treeLen;
    }

    public String getTreeName() {
        return treeName;
    }

    public void setTreeName(String treeName) {
        this.treeName = treeName;
    }
}

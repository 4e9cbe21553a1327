/*
 * Mutable holder for one tree entry: an int id, a name, and a separate int length that is never
 * computed from the name.
 */
package com.beltavia.maplocation.bean;

public class BJList {
	private int treeId=0;
	private int treeLen=0;
	private String treeName="";
	
	
	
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

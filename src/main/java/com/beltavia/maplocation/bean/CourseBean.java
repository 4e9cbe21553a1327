package com.beltavia.maplocation.bean;

import android.widget.Button;
import java.io.Serializable;

public class CourseBean implements Serializable {
	private int seq;
	private int x;
	private int y;
	private String name;
	private Button btn;

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setBtn(Button btn) {
		this.btn = btn;
	}
}

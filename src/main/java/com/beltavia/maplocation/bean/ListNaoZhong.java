package com.beltavia.maplocation.bean;

import java.io.Serializable;

public class ListNaoZhong implements Serializable {
}

package com.evvinor.jcbd.pojo;

import java.io.Serializable;

/** The "Pager" object of a list answer; no screen reads its fields. */
public class T15PagerInfo implements Serializable {
}

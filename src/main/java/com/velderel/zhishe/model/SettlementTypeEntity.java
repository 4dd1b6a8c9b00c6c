package com.velderel.zhishe.model;

import java.io.Serializable;

public class SettlementTypeEntity implements Serializable{
private static final long serialVersionUID = 1L;
public	String id;
/**
 * settlement is text, and the note below maps codes 1 to 5.
 */
public	String settlement;
/*1日结 2周结 3月结 4完结5 手工结算*/
}

/*
 * Holds one vehicle maintenance record as plain fields: plate number, date, address, maintenance
 * item, remark, sort order and fee. The getters and setters neither check nor convert values, and
 * any field stays null until it is set. ACBYList carries a page of these records.
 */
package com.evvinor.jcbd.pojo;

public class ACBYInfo {
    private Integer Id;
    private String PlateNumber;                                               //车牌号
    /**
     * The date is kept as text; no format is parsed or enforced here.
     */
    private String MaintenanceDate;                                 //保养日期
    private String Address;                                                       //保养地址
    private String MaintenanceEvent;                                 //保养事项
    private String Content;                                                       //备注
    /**
     * Sort order is a nullable Integer, so unboxing it to compare throws when no value was set.
     */
    private Integer DisOrder;                                                   //排序
    /**
     * The fee is text, so it must be parsed before any arithmetic or ordering by amount.
     */
    private String Fee;                                                                 //费用
    public Integer getId() {
        return Id;
    }
    public void setId(Integer id) {
        Id = id;
    }
    public String getPlateNumber() {
        return PlateNumber;
    }
    public void setPlateNumber(String plateNumber) {
        PlateNumber = plateNumber;
    }
    public String getMaintenanceDate() {
        return MaintenanceDate;
    }
    public void setMaintenanceDate(String maintenanceDate) {
        MaintenanceDate = maintenanceDate;
    }
    public String getAddress() {
        return Address;
    }
    public void setAddress(String address) {
        Address = address;
    }
    public String getMaintenanceEvent() {
        return MaintenanceEvent;
    }
    public void setMaintenanceEvent(String maintenanceEvent) {
        MaintenanceEvent = maintenanceEvent;
    }
    public String getContent() {
        return Content;
    }
    public void setContent(String content) {
        Content = content;
    }
    public Integer getDisOrder() {
        return DisOrder;
    }
    public void setDisOrder(Integer disOrder) {
        DisOrder = disOrder;
    }
    public String getFee() {
        return Fee;
    }
    public void setFee(String fee) {
        Fee = fee;
    }
}

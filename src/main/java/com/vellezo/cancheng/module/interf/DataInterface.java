package com.vellezo.cancheng.module.interf;

/**
 * Callbacks for setting a cid, passing back a JSON string, and deleting by id.
 */
public interface DataInterface {
    void setCid(String cid);
    void changeBack(String jsonstr);
    void deleteID(int id);
}

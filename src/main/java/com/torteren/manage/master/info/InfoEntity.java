/*
 * ObjectBox entity for a named record holding a JSON string, creation and update times, a retry
 * count and one generic int, float, double and boolean.
 */
package com.torteren.manage.master.info;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class InfoEntity {

    @Id
    public long id;

    public String infoName;

    public String infoJson;

    /**
     * Both timestamps default to construction time in epoch milliseconds.
     */
    public Long infoCreateTime = System.currentTimeMillis();

    public int infoRetry = 0;

    public Long infoUpdateTime = System.currentTimeMillis();

    public int infoInt1 = 0;

    public float infoFloat1 = 0F;

    public double infoDouble1 = 0D;

    public boolean infoBoolean = false;

}

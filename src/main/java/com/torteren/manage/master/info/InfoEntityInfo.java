/*
 * Static property metadata for InfoEntity. It builds one f_2 per field from the shared instance, a
 * number from 1 to 10 in field order, and the field name twice. allProperties collects them, and
 * an id getter is exposed for InfoEntityCursor.
 */
package com.torteren.manage.master.info;

import fa.c_2;
import fa.f_2;

public final class InfoEntityInfo implements c_2<InfoEntity> {

    @Override
    public void k() {

    }

    @Override
    public void p() {

    }

    @Override
    public void q() {

    }

    @Override
    public void t() {

    }

    @Override
    public void u() {

    }


    public final static InfoEntityCursor.InfoEntityCursorSpec __CURSOR_FACTORY = new InfoEntityCursor.InfoEntityCursorSpec();

    public static final InfoEntityIdGetter idGetter = new InfoEntityIdGetter();

    /**
     * instance must be created before the f_2 fields below. Static initializers run in textual
     * order, so if it were moved after them, each would receive null.
     */
    public final static InfoEntityInfo instance = new InfoEntityInfo();

    /**
     * Numbers 2 to 10 match the property ids declared in InfoEntityCursor.
     */
    public final static f_2<InfoEntity> id = new f_2<>(instance, 1, "id", "id");

    public final static f_2<InfoEntity> infoName = new f_2<>(instance, 2, "infoName", "infoName");

    public final static f_2<InfoEntity> infoJson = new f_2<>(instance, 3, "infoJson", "infoJson");

    public final static f_2<InfoEntity> infoCreateTime = new f_2<>(instance, 4, "infoCreateTime", "infoCreateTime");

    public final static f_2<InfoEntity> infoRetry = new f_2<>(instance, 5, "infoRetry", "infoRetry");

    public final static f_2<InfoEntity> infoUpdateTime = new f_2<>(instance, 6, "infoUpdateTime", "infoUpdateTime");

    public final static f_2<InfoEntity> infoInt1 = new f_2<>(instance, 7, "infoInt1", "infoInt1");

    public final static f_2<InfoEntity> infoFloat1 = new f_2<>(instance, 8, "infoFloat1", "infoFloat1");

    public final static f_2<InfoEntity> infoDouble1 = new f_2<>(instance, 9, "infoDouble1", "infoDouble1");

    public final static f_2<InfoEntity> infoBoolean = new f_2<>(instance, 10, "infoBoolean", "infoBoolean");

    /**
     * The array follows the numbering, with id first.
     */
    public final static f_2<InfoEntity>[] allProperties = new f_2[]{id, infoName, infoJson, infoCreateTime, infoRetry, infoUpdateTime, infoInt1, infoFloat1, infoDouble1, infoBoolean};

    public static final class InfoEntityIdGetter {

        /**
         * Returns the id field as is. It stays 0 until set or written back by
         * InfoEntityCursor.put.
         */
        public long getId(InfoEntity object) {

            return object.id;

        }

    }

}

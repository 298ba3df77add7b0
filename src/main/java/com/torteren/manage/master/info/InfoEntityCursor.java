/*
 * ObjectBox cursor that writes an InfoEntity. put reads each field and passes it with its property
 * id to the base class's collect313311 call, then writes the returned id back into the entity. The
 * property ids here are the same numbers used in InfoEntityInfo, so the two files must change
 * together.
 */
package com.torteren.manage.master.info;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class InfoEntityCursor extends Cursor<InfoEntity> {

    public static final InfoEntityInfo.InfoEntityIdGetter idGetter = InfoEntityInfo.idGetter;

    public final static int infoNameId = 2;

    public final static int infoJsonId = 3;

    public final static int infoCreateTimeId = 4;

    public final static int infoRetryId = 5;

    public final static int infoUpdateTimeId = 6;

    public final static int infoInt1Id = 7;

    public final static int infoFloat1Id = 8;

    public final static int infoDouble1Id = 9;

    public final static int infoBooleanId = 10;


    public InfoEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, InfoEntityInfo.instance, boxStore);
    }

    @Override
    public long getId(InfoEntity entity) {

        return idGetter.getId(entity);

    }

    @Override
    public long put(InfoEntity entity) {

        String infoName = entity.infoName;

        // A null string gets id 0, so its slot in the collect call below carries no property.
        int __id1 = infoName != null ? infoNameId : 0;

        String infoJson = entity.infoJson;

        int __id2 = infoJson != null ? infoJsonId : 0;

        Long infoCreateTime = entity.infoCreateTime;

        // The boxed times follow the same rule. When a time is null, 0 is passed as its value next
        // to id 0, so the null Long is never unboxed.
        int __id4 = infoCreateTime != null ? infoCreateTimeId : 0;

        Long infoUpdateTime = entity.infoUpdateTime;

        int __id6 = infoUpdateTime != null ? infoUpdateTimeId : 0;

        // The boolean is passed as 1 or 0 in a numeric slot.
        long __assignedId = collect313311(
                this.cursor, entity.id, 3,
                __id1, infoName, __id2, infoJson, 0, null, 0, null,
                __id4, __id4 != 0 ? infoCreateTime : 0,
                __id6, __id6 != 0 ? infoUpdateTime : 0,
                infoRetryId, entity.infoRetry,
                infoInt1Id, entity.infoInt1,
                infoBooleanId, entity.infoBoolean ? 1 : 0,
                0, 0, infoFloat1Id, entity.infoFloat1,
                infoDouble1Id, entity.infoDouble1
        );

        // Writing the id back means a first put with id 0 leaves the entity holding its new id, so
        // a later put of the same object updates that record.
        entity.id = __assignedId;

        return __assignedId;

    }

    public static final class InfoEntityCursorSpec{
    }
}

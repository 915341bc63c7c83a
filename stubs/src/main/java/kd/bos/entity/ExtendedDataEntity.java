// Stand-in for the host platform's operation data entity: a bill with its row and data-entity index.
package kd.bos.entity;

import kd.bos.dataentity.entity.DynamicObject;

public class ExtendedDataEntity {

    private final DynamicObject dataEntity;

    private final int rowIndex;

    private final int dataEntityIndex;

    public ExtendedDataEntity(DynamicObject dataEntity, int rowIndex, int dataEntityIndex) {
        this.dataEntity = dataEntity;
        this.rowIndex = rowIndex;
        this.dataEntityIndex = dataEntityIndex;
    }

    public DynamicObject getDataEntity() {
        return dataEntity;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public int getDataEntityIndex() {
        return dataEntityIndex;
    }
}

/*
 * Adds only class_id to the shared fields; it reads 0 when unset.
 */
package com.melmedor.study.module.study.entity;

/**
 * A class that can be renewed; class_id opens its detail.
 */
public class UserStudyRenewEntity extends UserStudyEntity {

    private int class_id;

    public int getClass_id() {
        return class_id;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }
}

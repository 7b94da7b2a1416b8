package com.melmedor.study.module.study.entity;

/**
 * A class whose study time is over.
 */
public class UserStudyEndEntity extends UserStudyEntity {

}

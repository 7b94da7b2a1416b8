/*
 * Declares an empty public class with no fields or methods.
 */
package com.melmedor.study.module.account.entity;

public class SerifyCodeSmsEntity {
}

/*
 * The two states a money movement's status may name.
 */
package biz.garrinor.virtualmoney.entity;

public enum MovementStatus {
    PROCESSING, ACTIVE
}

/*
 * Declares no fields or methods, so its instances carry nothing beyond what Object provides.
 */
package com.example.b_common.domain;

public class MatchBean {
}

/*
 * An empty class with no fields or methods; its instances carry no data.
 */
package com.briritra.project.entity;

public class InstitutionListVo {
}

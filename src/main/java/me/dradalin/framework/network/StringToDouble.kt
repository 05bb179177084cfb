/*
 * Moshi qualifier annotation, kept at runtime so that adapters can find it by reflection.
 */
package me.dradalin.framework.network

import com.squareup.moshi.JsonQualifier

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class StringToDouble

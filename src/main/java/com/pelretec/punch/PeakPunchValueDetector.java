/*
 * Declares a public class whose body is empty, with no fields or methods.
 */
package com.pelretec.punch;

public class PeakPunchValueDetector
{
}

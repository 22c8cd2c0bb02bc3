/*
 * Declares an interface with no methods, so implementing it adds no behavior.
 */
package com.elvovio.sccd.user.ocr.scanner;

public interface ScanCallback {
}

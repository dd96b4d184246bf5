/*
 * Which page a paging request loads: initial, before or after.
 */
package com.sysabex.yaaniemail.utilities;

public enum PagingRequestType {
  INITIAL,
  BEFORE,
  AFTER
}

/*
 * States of a paging request: running, succeeded or failed.
 */
package com.sysabex.yaaniemail.utilities;

public enum PagingRequestStatus {
  RUNNING,
  SUCCESS,
  FAILED
}

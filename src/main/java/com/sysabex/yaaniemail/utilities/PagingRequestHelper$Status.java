package com.sysabex.yaaniemail.utilities;

/**
 * States a paging request moves through: in progress, finished, or failed.
 */
public enum PagingRequestHelper$Status {
  RUNNING,
  SUCCESS,
  FAILED
}

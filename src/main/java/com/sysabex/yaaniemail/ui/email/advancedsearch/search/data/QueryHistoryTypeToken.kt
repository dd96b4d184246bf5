/*
 * Carries the full generic list type so that Gson can rebuild entity objects from JSON.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.search.data

import com.google.gson.reflect.TypeToken

class QueryHistoryTypeToken: TypeToken<List<QueryHistoryEntity>>()

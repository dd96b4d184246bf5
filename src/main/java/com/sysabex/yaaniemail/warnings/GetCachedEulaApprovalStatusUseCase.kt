package com.sysabex.yaaniemail.warnings

// Written from its caller: GetWarningsUseCaseImpl takes it but calls no member of it (it adds no TERMS warning).
class GetCachedEulaApprovalStatusUseCase

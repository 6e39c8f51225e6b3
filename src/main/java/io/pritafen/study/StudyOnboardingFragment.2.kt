package io.pritafen.study

/**
 * Bounds on the length of an entered access code; the minimum is declared below.
 */
const val ACCESS_CODE_MAX_LENGTH = 30

const val ACCESS_CODE_MIN_LENGTH = 2

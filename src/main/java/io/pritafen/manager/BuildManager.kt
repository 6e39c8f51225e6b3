/*
 * Fixes the variant flags for this build as compile-time constants: only isPritafenBuild is true,
 * so checks on the others always take the false path.
 */
package io.pritafen.manager

public object BuildManager {
  public const val isPritafenBuild: Boolean = true
  public const val isJoebotApp: Boolean = false
  public const val isStudyApp: Boolean = false
  public const val isDevBuild: Boolean = false
  public const val isPowerMomConnect: Boolean = false
  public const val isQuestGenZApp: Boolean = false
  public const val isQuotesSensesBuild: Boolean = false
  public const val isSupportStudyApp: Boolean = false
}

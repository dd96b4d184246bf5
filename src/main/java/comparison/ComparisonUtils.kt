package comparison

import java.text.Collator

/** The name comparison of LanguageSettingsFragment: the current locale's collation order. */
object ComparisonUtils {
    fun compare(first: String, second: String): Int = Collator.getInstance().compare(first, second)
}

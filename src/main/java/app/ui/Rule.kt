package app.ui

/**
 * Abstract class to determine what the final state of a ContentItem will be based on rules.
 *
 * [type]: The type of document being verified, or null for every type.
 */
abstract class Rule(val type: DocumentType? = null) {

    companion object {

        fun evaluate(request: ContentItem): RulesResult {
            var isValid = true
            // A rule with a null type applies to every state; any other rule applies only when its
            // type equals request.state.
            val list = AppHolder.tracker.getItems().filter { r ->
                r.type == request.state || r.type == null
            }.map {
                // Every applicable rule is evaluated without stopping at the first failure. With
                // no applicable rules, the result is valid with an empty list.
                val isSuccess = it.matches(request)
                if (!isSuccess) isValid = false
                RuleResult(isSuccess, it)
            }
            return RulesResult(isValid, list)
        }
    }

    /**
     * Function to evaluate fate of a ContentItem
     *
     * [request]: ContentItem that will be checked against configured rules.
     */
    abstract fun matches(request: ContentItem): Boolean
}

/*
 * Holds an ApiService and a ResourceErrorMessages; both are lateinit, so reading either before it
 * is assigned throws.
 */
package app.content

import app.api.ApiService
import app.error.ResourceErrorMessages

class ContentLoader {

    lateinit var apiService: ApiService

    lateinit var defaultErrorHandler: ResourceErrorMessages
}

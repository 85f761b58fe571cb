/*
 * Holds an ApiService in a mutable property, so holders can swap the service later.
 */
package app.content

import app.api.ApiService

class ApiHolder(var api: ApiService)

/*
 * Holds an array of Reflection objects; the property is read-only, but the array elements can
 * still be replaced.
 */
package com.dravera.core.api.response

import com.dravera.core.model.Reflection

class ReflectionResponse(val reflections: Array<Reflection>)

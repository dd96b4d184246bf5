/*
 * Adapts a Java Annotation to the SourceElement interface and keeps the instance retrievable
 * through getAnnotation.
 */
package app.reflect

import java.lang.annotation.Annotation

import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.descriptors.SourceFile

class AnnotationSource(private val annotation: Annotation) : SourceElement {
    /**
     * Always reports NO_SOURCE_FILE, because the wrapper holds only an annotation object.
     */
    override fun getContainingFile(): SourceFile = SourceFile.NO_SOURCE_FILE

    fun getAnnotation(): Annotation = annotation
}

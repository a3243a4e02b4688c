/*
 * Turns resource names into numeric resource IDs at runtime. Every method calls
 * Resources.getIdentifier with the given name, one fixed resource type and the context's package
 * name, so only the type string differs between them. A name with no matching resource gives 0
 * rather than an exception, so callers must check for 0 before passing the ID on.
 */
package com.veldevel.opensdk.utils

import android.content.Context

/**
 * 资源转换工具
 */
object ResUtils {
    /**
     * For example, getLayoutId(ctx, "activity_main") returns the same number as
     * R.layout.activity_main in ctx's package, or 0 when no layout of that name exists.
     */
    fun getLayoutId(paramContext: Context, paramString: String): Int {
        return paramContext.resources
            .getIdentifier(paramString, "layout", paramContext.packageName)
    }

    fun getStringId(paramContext: Context, paramString: String): Int {
        return paramContext.resources
            .getIdentifier(paramString, "string", paramContext.packageName)
    }

    fun getDrawableId(paramContext: Context, paramString: String): Int {
        return paramContext.resources
            .getIdentifier(paramString, "drawable", paramContext.packageName)
    }

    fun getStyleId(paramContext: Context, paramString: String): Int {
        return paramContext.resources
            .getIdentifier(paramString, "style", paramContext.packageName)
    }

    fun getStyleableId(paramContext: Context, paramString: String): Int {
        return paramContext.resources
            .getIdentifier(paramString, "styleable", paramContext.packageName)
    }

    fun getAttrId(paramContext: Context, paramString: String): Int {
        return paramContext.resources
            .getIdentifier(paramString, "attr", paramContext.packageName)
    }

    /**
     * Type "id" resolves view IDs declared with @+id, so getId(ctx, "title") matches R.id.title in
     * that package, or is 0.
     */
    fun getId(paramContext: Context, paramString: String): Int {
        return paramContext.resources
            .getIdentifier(paramString, "id", paramContext.packageName)
    }

    fun getColorId(paramContext: Context, paramString: String): Int {
        return paramContext.resources
            .getIdentifier(paramString, "color", paramContext.packageName)
    }

    fun getArrayId(paramContext: Context, paramString: String): Int {
        return paramContext.resources
            .getIdentifier(paramString, "array", paramContext.packageName)
    }

    fun getDimenId(paramContext: Context, paramString: String): Int {
        return paramContext.resources
            .getIdentifier(paramString, "dimen", paramContext.packageName)
    }
}

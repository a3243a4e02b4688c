/*
 * Serves this app's speech grammar assets through a content provider. A query on authority
 * "<package>.grammar" with path globalquery or localquery reads the matching XML asset through
 * GrammarReader and sets this package name on each entry. The whole list is then returned as JSON
 * in the single row of a one-column "result" cursor. Other URIs get null, and insert, update,
 * delete and getType change nothing.
 */
package com.veldevel.opensdk.utils

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.util.Log
import com.veldevel.opensdk.function.beans.speech.GlobalGrammar
import com.veldevel.opensdk.function.beans.speech.LocalGrammar

class GrammarProvider : ContentProvider() {
    internal var sMatcher: UriMatcher = UriMatcher(UriMatcher.NO_MATCH)
    override fun onCreate(): Boolean {
        // The authority is built from the package name, so the URIs match only after onCreate has
        // run.
        sMatcher.addURI(context!!.packageName + ".grammar", "globalquery", 1)
        sMatcher.addURI(context!!.packageName + ".grammar", "localquery", 2)
        return false
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        if (sMatcher.match(uri) == 1) {
            // The cursor is made before reading, so a failed read returns it with zero rows after
            // logging the error.
            var cursor = MatrixCursor(arrayOf("result"))
            try {
                // A fresh reader is needed each query because GrammarReader collects into its own
                // lists and counts them toward its cap.
                val reader = GrammarReader()
                val stream = context!!.assets.open("grammar/globalgrammar.xml")
                if (stream != null) {
                    val globalGrammar: MutableList<GlobalGrammar> = ArrayList()
                    // use closes the stream once parsing ends.
                    for (grammar in stream.use { reader.readGlobalGrammar(it) }) {
                        grammar.packageName = context!!.packageName
                        globalGrammar.add(grammar)
                    }
                    // The whole list goes into one JSON string cell.
                    cursor.addRow(arrayOf(GsonUtil.objToJson(globalGrammar)))
                    stream.close()
                }
            } catch (e: Exception) {
                Log.e("opensdk", "read grammar error", e)
            }
            return cursor
        } else if (sMatcher.match(uri) == 2) {
            // Same as the global branch, but with the local asset and LocalGrammar entries.
            var cursor = MatrixCursor(arrayOf("result"))
            try {
                val reader = GrammarReader()
                val stream = context!!.assets.open("grammar/localgrammar.xml")
                if (stream != null) {
                    val localGrammars: MutableList<LocalGrammar> = ArrayList()
                    for (grammar in stream.use { reader.readLocalGrammar(it) }) {
                        grammar.packageName = context!!.packageName
                        localGrammars.add(grammar)
                    }
                    cursor.addRow(arrayOf(GsonUtil.objToJson(localGrammars)))
                    stream.close()
                }
            } catch (e: Exception) {
                Log.e("opensdk", "read grammar error", e)
            }
            return cursor
        }
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }
}

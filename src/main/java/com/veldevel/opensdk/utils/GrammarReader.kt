/*
 * Parses grammar XML into flat lists of command entries using a DOM parser. Each "group" element
 * supplies either its "type" and "class" text (global) or its "topic" and "action" text (local).
 * It yields one entry per element child of its "command" element, and every entry copies the
 * group's values. Results collect in instance lists, so calling again on the same reader appends
 * to, and returns, the same list object. The global list is capped near 10 entries and the local
 * list near 20.
 */
package com.veldevel.opensdk.utils

import com.veldevel.opensdk.function.beans.speech.GlobalGrammar
import com.veldevel.opensdk.function.beans.speech.LocalGrammar
import java.io.IOException
import java.io.InputStream
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import org.w3c.dom.Node
import org.xml.sax.SAXException

class GrammarReader {
    /**
     * Kept across calls; its size counts toward the cap of 10.
     */
    private val globalGrammar: ArrayList<GlobalGrammar> = ArrayList()
    private val localGrammars: ArrayList<LocalGrammar> = ArrayList()

    /**
     * Parse global command string
     *
     * @param inputStream parse the inputStream
     * @return global command
     */
    @Throws(IOException::class, SAXException::class, ParserConfigurationException::class)
    fun readGlobalGrammar(inputStream: InputStream): List<GlobalGrammar> {
        val factory = DocumentBuilderFactory.newInstance()
        val builder = factory.newDocumentBuilder()
        val document = builder.parse(inputStream)
        // Finds group elements at any depth, in document order.
        val groups = document.getElementsByTagName("group")
        for (i in 0 until groups.length) {
            val group = groups.item(i)
            val children = group.childNodes
            val instructions: MutableList<String> = ArrayList()
            // These stay empty when a group has no type or class element.
            var type: String = ""
            var className: String = ""
            for (j in 0 until children.length) {
                val child = children.item(j)
                if (child.nodeType == Node.ELEMENT_NODE) {
                    if (child.nodeName == "type") {
                        // firstChild is the text node; an empty <type/> has no child and this read
                        // throws.
                        val text = child.firstChild
                        // If type appears more than once, the last value wins.
                        type = text.nodeValue
                    }
                    if (child.nodeName == "class") {
                        val text = child.firstChild
                        className = text.nodeValue
                    }
                    if (child.nodeName == "command") {
                        val command = child.childNodes
                        for (k in 0 until command.length) {
                            val item = command.item(k)
                            if (item.nodeType == Node.ELEMENT_NODE) {
                                val text = item.firstChild
                                instructions.add(text.nodeValue)
                                // Ends this command's children once stored plus pending entries
                                // reach 10; with 7 stored and 3 pending it stops.
                                if (globalGrammar.size + instructions.size >= 10) {
                                    break
                                }
                            }
                        }
                    }
                }
            }
            // Entries are built after the whole group is scanned, so a type or class placed after
            // command still applies.
            for (instruction in instructions) {
                val globalGrammar = GlobalGrammar()
                globalGrammar.item = instruction
                globalGrammar.className = className
                globalGrammar.type = type
                this.globalGrammar.add(globalGrammar)
            }
            // Stops reading further groups once 10 entries are stored.
            if (globalGrammar.size >= 10) {
                break
            }
        }
        // Returns the reader's own list, not a copy.
        return globalGrammar
    }

    @Throws(IOException::class, SAXException::class, ParserConfigurationException::class)
    fun readLocalGrammar(inputStream: InputStream): List<LocalGrammar> {
        val factory = DocumentBuilderFactory.newInstance()
        val builder = factory.newDocumentBuilder()
        val document = builder.parse(inputStream)
        val groups = document.getElementsByTagName("group")
        for (i in 0 until groups.length) {
            val group = groups.item(i)
            val children = group.childNodes
            val instructions: MutableList<String> = ArrayList()
            var topic: String = ""
            var action: String = ""
            for (j in 0 until children.length) {
                val child = children.item(j)
                if (child.nodeType == Node.ELEMENT_NODE) {
                    if (child.nodeName == "topic") {
                        val text = child.firstChild
                        // As with type, an empty topic element has no child and the read throws.
                        topic = text.nodeValue
                    }
                    if (child.nodeName == "action") {
                        val text = child.firstChild
                        action = text.nodeValue
                    }
                    if (child.nodeName == "command") {
                        val command = child.childNodes
                        for (k in 0 until command.length) {
                            val item = command.item(k)
                            if (item.nodeType == Node.ELEMENT_NODE) {
                                val text = item.firstChild
                                instructions.add(text.nodeValue)
                                // Same rule with a cap of 20; with 18 stored, the second pending
                                // command ends the loop.
                                if (localGrammars.size + instructions.size >= 20) {
                                    break
                                }
                            }
                        }
                    }
                }
            }
            // Each entry copies the group's topic and action, whatever order they appeared in.
            for (instruction in instructions) {
                val localGrammar = LocalGrammar()
                localGrammar.item = instruction
                localGrammar.action = action
                localGrammar.topic = topic
                localGrammars.add(localGrammar)
            }
            // Stops reading further groups once 20 entries are stored.
            if (localGrammars.size >= 20) {
                break
            }
        }
        // Returns the reader's own list, which also holds entries from any earlier call.
        return localGrammars
    }
}

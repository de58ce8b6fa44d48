/*
 * Message header holding namespace, name, status, message and task ids and status text; toString
 * prints each field.
 */
package com.talvovan.voice.entity

data class Header(
    val namespace: String,
    val name: String,
    val status: Int,
    val message_id: String,
    val task_id: String,
    val status_text: String
) {
    override fun toString(): String {
        return "Header(namespace=$namespace, name=$name, status=$status, message_id=$message_id, task_id=$task_id, status_text=$status_text)"
    }
}

package com.soldador.app.bean;

/**
 * The plain answer of an action that only reports success: code ("1" for success) and message.
 * It is the same reply as MessageResponse, so it reuses that class's code and message (message
 * starts as an empty string, code as null).
 */
public class CodeMsgResponse extends MessageResponse {
}

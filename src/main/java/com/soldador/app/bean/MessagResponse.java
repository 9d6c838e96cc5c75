package com.soldador.app.bean;

/**
 * The plain code/message answer under the spelling that FixAddressActivity (EditStoreAddress) and
 * ForgetPwdStep1Activity (ForgetPasswordNew) use. It is a MessageResponse and reads the same JSON.
 */
public class MessagResponse extends MessageResponse {
}

/*
 * Declares an empty class with no fields, methods or declared supertype.
 */
package com.soldador.app.activity;

public class InvitationActivity  {
}

/*
 * An empty final class that declares no fields, methods or bindings.
 */
package com.solvetor.secondphone.services.call;

public final class IncomingCallServiceModule {

}

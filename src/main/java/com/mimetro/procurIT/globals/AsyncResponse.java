/*
 * Callback through which an implementer receives a finished result as a single String.
 */
package com.mimetro.procurIT.globals;

public interface AsyncResponse {
    void processFinish(String output);
}

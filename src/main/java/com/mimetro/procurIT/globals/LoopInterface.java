/*
 * Callback whose one method receives a finished total as text.
 */
package com.mimetro.procurIT.globals;

public interface LoopInterface {
    void tareaFinalizada(String totalFinalizado);
}

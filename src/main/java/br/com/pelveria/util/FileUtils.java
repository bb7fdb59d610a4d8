package br.com.pelveria.util;

import java.io.File;
import java.io.IOException;

/**
 * Arquivos em disco.
 */
public final class FileUtils {

    private FileUtils() {
        super();
    }

    /**
     * Grava os bytes num arquivo temporário (apagado ao fim da JVM) e o retorna, para quem precisa
     * de um File (JsfUtils.download).
     */
    public static File getFile(byte[] content) throws IOException {
        final File file = File.createTempFile("pelveria", ".tmp");
        file.deleteOnExit();
        org.apache.commons.io.FileUtils.writeByteArrayToFile(file, content);
        return file;
    }
}

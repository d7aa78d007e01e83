/*
 * Part of the stand-in for the Windows SDK's ifilttst.exe (see stubs/ifilttst.exe): extracts the
 * text of a file with Apache Tika and writes it beside the file as FILE.dmp, in UTF-16 with a byte
 * order mark, where IFilterParser reads it.
 */
package ifilttst;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.apache.tika.Tika;

public final class Dump {

    private Dump() {}

    /**
     * Takes the path of the file to read, then "/v" to print the text to stdout as well; exits
     * non-zero, with one line on stderr and no dump, when the file cannot be read.
     */
    public static void main(String[] args) {
        try {
            File file = new File(args[0]);
            String text = new Tika().parseToString(file);
            if (args.length > 1 && args[1].equals("/v"))
                System.out.print(text);
            FileUtils.writeStringToFile(new File(file.getPath() + ".dmp"), text, "UTF-16");
        } catch (Exception e) {
            System.err.println("ifilttst: " + e);
            System.exit(1);
        }
    }
}

// Stand-in for the host application's dialogs (the host itself can't be had): asks on the console.
package com.nordedex.geneious.publicapi.components;

import java.io.IOException;
import java.io.UncheckedIOException;

public class Dialogs {

    public static class DialogOptions {
        private final String[] choices;
        private final String title;

        public DialogOptions(String[] choices, String title) {
            this.choices = choices;
            this.title = title;
        }
    }

    /**
     * Prints the title, message and choices, and reads the answer from standard input until it is
     * one of the choices.
     *
     * @return the chosen label, or null at the end of the input
     */
    public static String showDialogWithDontShowAgain(DialogOptions options, String message, String dontShowAgainKey, String checkboxText) {
        System.out.println(options.title + ": " + message);
        while (true) {
            System.out.println("Answer " + String.join(" or ", options.choices) + ":");
            // Read unbuffered, so that the next dialog gets the next line
            StringBuilder answer = new StringBuilder();
            int c;
            try {
                while ((c = System.in.read()) != -1 && c != '\n') {
                    answer.append((char) c);
                }
            }
            catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            if (c == -1 && answer.length() == 0) {
                return null;
            }
            for (String choice : options.choices) {
                if (choice.equalsIgnoreCase(answer.toString().trim())) {
                    return choice;
                }
            }
        }
    }
}

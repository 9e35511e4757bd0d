/*
 * Plain holder for a question and its answer, both set by the constructor and changeable through
 * setters.
 */
package in.nic.eci.cs.models;

/**
 * One FAQ entry.
 */
public class ListModel {

    private String question;
    private String answer;

    /**
     * Neither value is checked, so null is accepted.
     */
    public ListModel(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
